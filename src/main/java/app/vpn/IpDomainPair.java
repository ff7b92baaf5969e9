/*
 * Immutable pairing of a server IP with its domain that can cross process boundaries as a
 * Parcelable and be exported as JSON. writeToParcel writes ip and then domain, and the Parcel
 * constructor reads them back in that same order, passing each through StringCipher.decode.
 */
package app.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringCipher;

public class IpDomainPair implements Parcelable {

    public static final Creator<IpDomainPair> CREATOR = new Creator<IpDomainPair>() {
        @Override
        public IpDomainPair createFromParcel(Parcel in) {
            return new IpDomainPair(in);
        }

        @Override
        public IpDomainPair[] newArray(int size) {
            return new IpDomainPair[size];
        }
    };
    public final String ip;
    public final String domain;

    public IpDomainPair(Parcel in) {
        ip = StringCipher.decode(in.readString());
        domain = StringCipher.decode(in.readString());
    }

    public IpDomainPair(String ip, String domain) {
        this.ip = ip;
        this.domain = domain;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, so the caller always gets an object holding whichever keys
        // were put before the failure.
        try {
            jsonObject.put("server_domain", domain);
            jsonObject.put("server_ip", getIp());
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || IpDomainPair.class != o.getClass()) return false;

        IpDomainPair that = (IpDomainPair) o;

        // Both fields are dereferenced here and in hashCode, so neither may be null when pairs are
        // compared or hashed.
        if (!ip.equals(that.ip)) return false;
        return domain.equals(that.domain);
    }

    @Override
    public int hashCode() {
        int result = ip.hashCode();
        // Standard 31-multiplier combine, so two pairs with equal ip and domain strings always
        // give equal hashes, matching equals.
        result = 31 * result + domain.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "IpDomainPair{" +
                "ip='" + ip + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(domain);
    }
}
