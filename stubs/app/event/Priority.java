// Stand-in for datatransport's event priority.
package app.event;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
