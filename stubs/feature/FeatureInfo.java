// Stand-in for Play services' module feature info.
package feature;

public final class FeatureInfo {
    public final boolean flag;
    public final String name;
    public final int third;
    public final int fourth;

    public FeatureInfo(boolean flag, String name, int third, int fourth) {
        this.flag = flag;
        this.name = name;
        this.third = third;
        this.fourth = fourth;
    }
}
