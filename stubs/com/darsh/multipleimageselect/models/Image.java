// Stand-in for darsh MultipleImageSelect (com.darsh.multipleimageselect:multipleimageselect, a fork,
// not served here), written from this project's callers: MainActivity builds Images with
// new Image(0, "", uri, false) and passes them in "list_image"; PhotoEditorActivity and
// CollageActivity read only the uri of the Images AlbumSelectActivity returns under "images".
package com.darsh.multipleimageselect.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One picked image: its MediaStore id, display name and content Uri. */
public class Image implements Parcelable {
    public long id;
    public String name;
    public Uri uri;
    public boolean isSelected;

    public Image(long id, String name, Uri uri, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.isSelected = isSelected;
    }

    protected Image(Parcel in) {
        this(in.readLong(), in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
