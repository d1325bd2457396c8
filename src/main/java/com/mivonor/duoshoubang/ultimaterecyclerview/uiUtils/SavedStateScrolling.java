/*
 * Holds a scrolling view's saved scroll offsets, padding, chosen position and per-item offsets,
 * and writes them to and reads them from a Parcel in one fixed order. writeToParcel and the Parcel
 * constructor must keep the same sequence: parent state, scrollX, position, paddingLeft,
 * paddingTop, scrollY, then a count followed by key/value pairs. EMPTY_STATE marks an absent
 * parent state. The Parcelable constructor turns it into null, and the Parcel constructor turns a
 * null read back into it. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview.uiUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;

public class SavedStateScrolling implements Parcelable {
    public int scrollY;
    public int scrollX;
    /**
     * Stays -1 until a position is assigned.
     */
    public int position = -1;     //position：当前指定的item的position位置
    public int paddingTop;
    public int paddingLeft;
    public SparseIntArray itemOffsets;   //itemOffsets：item的一些偏移量信息，使用SparseIntArray数组来存储
    public Parcelable superState;

    /**
     * Shared marker for "no parent state", compared by reference in the constructors rather than
     * by content.
     */
    public static final SavedStateScrolling EMPTY_STATE = new SavedStateScrolling() {
    };

    public SavedStateScrolling() {
        superState = null;
    }

    public SavedStateScrolling(Parcelable superState) {
        // Passing EMPTY_STATE itself stores null, so the marker is never kept as a real parent
        // state.
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    /**
     * 接收序列化的状态信息（比如在旋转屏幕时如果我们保存了状态退出时需要恢复数据的时候才会用到）
     */
    public SavedStateScrolling(Parcel in) {
        // Reads must follow the exact order used in writeToParcel, or every later int lands in the
        // wrong field.
        Parcelable superState = in.readParcelable(RecyclerView.class.getClassLoader());
        this.superState = superState != null ? superState : EMPTY_STATE;
        scrollX = in.readInt();
        position = in.readInt();
        paddingLeft = in.readInt();
        paddingTop = in.readInt();
        scrollY = in.readInt();
        itemOffsets = new SparseIntArray();
        // Count of pairs that follow; for example 2 means four more ints: key, value, key, value.
        int offsetsSize = in.readInt();
        if (offsetsSize > 0) {
            for (int i = 0; i < offsetsSize; i++) {
                int key = in.readInt();
                int value = in.readInt();
                itemOffsets.put(key, value);
            }
        }
    }

    public Parcelable getSuperState() {
        return superState;
    }

    /**
     * 返回此实例所表示的特殊Parcelable对象的描述信息
     */
    @Override
    public int describeContents() {
        // Zero tells the Parcelable framework that no special objects such as file descriptors are
        // included.
        return 0;
    }

    /**
     * 将RecyclerView的一些滑动过程中相关的数据重要信息序列化存储
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
        dest.writeInt(scrollX);
        dest.writeInt(position);
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingTop);
        dest.writeInt(scrollY);
        // A null itemOffsets is written as size 0, so the reading side gets an empty
        // SparseIntArray rather than null.
        int size = itemOffsets == null ? 0 : itemOffsets.size();
        dest.writeInt(size);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                dest.writeInt(itemOffsets.keyAt(i));
                dest.writeInt(itemOffsets.valueAt(i));
            }
        }
    }

    public static final Parcelable.Creator<SavedStateScrolling> CREATOR
            = new Creator<SavedStateScrolling>() {

        @Override
        public SavedStateScrolling createFromParcel(Parcel in) {
            return readState(in);
        }

        public SavedStateScrolling readState(Parcel in) {
            return new SavedStateScrolling(in);
        }

        @Override
        public SavedStateScrolling[] newArray(int size) {
            return createArray(size);
        }

        public SavedStateScrolling[] createArray(int size) {
            return new SavedStateScrolling[size];
        }
    };
}
