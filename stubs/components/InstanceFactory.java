// Stand-in for Firebase's component factory, under the name the messaging code uses.
package components;

public interface InstanceFactory {
    Object create(Container container);
}
