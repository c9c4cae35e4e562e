// Stand-in for Firebase's component container, under the name the messaging code uses.
package components;

import app.firebase.components.ComponentContainer;

public interface Container extends ComponentContainer {
}
