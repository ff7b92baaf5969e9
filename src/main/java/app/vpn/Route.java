/*
 * Parcelable value for one routing entry: an address string plus an int prefix mask. writeToParcel
 * writes the route and then the mask, and the Parcel constructor reads them in that same order, so
 * the two must change together.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class Route implements Parcelable {

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
    public final String route;
    public final int mask;

    public Route(Parcel in) {
        route = in.readString();
        mask = in.readInt();
    }

    public Route(String route, int mask) {
        this.route = route;
        this.mask = mask;
    }

    public int getMask() {
        return mask;
    }

    public String getRoute() {
        return route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Route.class != o.getClass()) return false;

        Route route1 = (Route) o;

        // The route must be non-null, because it is dereferenced here and in hashCode.
        if (mask != route1.mask) return false;
        return route.equals(route1.route);
    }

    @Override
    public int hashCode() {
        int result = route.hashCode();
        // Example: equal route strings with masks 24 and 32 give hashes that differ by exactly 8,
        // since the mask is added unscaled.
        result = 31 * result + mask;
        return result;
    }

    @Override
    public String toString() {
        return "Route{" +
                "route='" + route + '\'' +
                ", mask=" + mask +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(route);
        dest.writeInt(mask);
    }
}
