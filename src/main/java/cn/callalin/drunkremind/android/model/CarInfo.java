/*
 * This is one car as the server sends it. It is Parcelable so it can be passed to the detail
 * screen. Every field is public and set directly, either by callers or by the parcel constructor.
 */
package cn.callalin.drunkremind.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One car for sale, as the car server gives it. Prices are in units of 10,000 yuan, the down
 * payment in yuan, the mileage in units of 10,000 km.
 */
public class CarInfo implements Parcelable {
    public String id;
    public String title;
    public double price;
    public int downPayment;
    public int year;
    public double mileage;
    public String cityName;
    public String address;
    /**
     * The coordinates are kept as strings, not numbers.
     */
    public String latitude;
    public String longitude;
    /** A car with a page of its own is shown as that web page. */
    public String redirectUrl;
    public String label;
    /**
     * This is the car's place in a ranking list; CarInfoViewBinder prints it when ranking is
     * shown.
     */
    public int ranking;

    public CarInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later field is misread.
     */
    protected CarInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        price = in.readDouble();
        downPayment = in.readInt();
        year = in.readInt();
        mileage = in.readDouble();
        cityName = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        redirectUrl = in.readString();
        label = in.readString();
        ranking = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeDouble(price);
        dest.writeInt(downPayment);
        dest.writeInt(year);
        dest.writeDouble(mileage);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(redirectUrl);
        dest.writeString(label);
        dest.writeInt(ranking);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };
}
