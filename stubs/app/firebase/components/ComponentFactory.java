// Stand-in for Firebase's component factory.
package app.firebase.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
