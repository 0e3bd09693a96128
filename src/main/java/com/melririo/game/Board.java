/*
 * Holds one board of a race (grid size, pair count, tile set, a colour flag and the tile array)
 * and makes it Parcelable so it can travel in Intent extras. writeToParcel and the Parcel
 * constructor must keep the same field order, since the parcel carries values without names.
 */
package com.melririo.game;

import android.os.Parcel;
import android.os.Parcelable;

// One board of a race, as the game server sends it: Width x Height tiles holding Matches pairs.
public class Board implements Parcelable {
    public int Width;
    public int Height;
    public int Matches;
    public int TileSet;
    public boolean HasColor;
    public int[] Tiles;

    public Board() {
    }

    public static final Parcelable.Creator<Board> CREATOR = new Parcelable.Creator<Board>() {
        @Override
        public Board createFromParcel(Parcel in) {
            return new Board(in);
        }

        @Override
        public Board[] newArray(int size) {
            return new Board[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Width);
        dest.writeInt(Height);
        dest.writeInt(Matches);
        dest.writeInt(TileSet);
        // Parcel has no boolean write here, so it goes as 1 or 0, and any non-zero int reads back
        // as true.
        dest.writeInt(HasColor ? 1 : 0);
        dest.writeIntArray(Tiles);
    }

    public Board(Parcel in) {
        Width = in.readInt();
        Height = in.readInt();
        Matches = in.readInt();
        TileSet = in.readInt();
        HasColor = in.readInt() != 0;
        // A null Tiles array written above reads back as null.
        Tiles = in.createIntArray();
    }
}
