// Stand-in for the support library's MediaRouter (Cast route discovery), which can't be had here.
// Only the route type the app sees is kept: a route has a name.
package android.support.v7.media;

public final class MediaRouter {

    private MediaRouter() {
    }

    /** A route to a receiver, as the app is told about it. */
    public static class RouteInfo {
        private final String name;

        public RouteInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "RouteInfo{" + name + "}";
        }
    }
}
