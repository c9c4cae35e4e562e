// Stand-in for Firebase's component container: the components a factory is built from.
package app.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> type);
}
