package com.melririo.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class GameBoards implements Parcelable {
    public static final String GET_GAME_URL = "http://game-server.example/game/join";

    public Date StartTime;
    public Date EndTime;
    public String GameID;
    public Date ServerNow;
    public Board[] Boards;

    public long ServerOffset;

    public GameBoards() {
    }

    public static final Parcelable.Creator<GameBoards> CREATOR = new Parcelable.Creator<GameBoards>() {
        @Override
        public GameBoards createFromParcel(Parcel in) {
            return new GameBoards(in);
        }

        @Override
        public GameBoards[] newArray(int size) {
            return new GameBoards[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(StartTime);
        dest.writeSerializable(EndTime);
        dest.writeString(GameID);
        dest.writeSerializable(ServerNow);
        dest.writeLong(ServerOffset);
        dest.writeTypedArray(Boards, flags);
    }

    public GameBoards(Parcel in) {
        StartTime = (Date) in.readSerializable();
        EndTime = (Date) in.readSerializable();
        GameID = in.readString();
        ServerNow = (Date) in.readSerializable();
        ServerOffset = in.readLong();
        Boards = in.createTypedArray(Board.CREATOR);
    }

    public static GameBoards parseResponse(String response) {

        Date clientNow = new Date();

        // Ask the garbage collector to run before parsing.
        System.gc();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DotNetDateDeserializer());

        Gson gson = builder.create();

        // Dates are converted from millisecond epoch time (UTC).
        GameBoards result = gson.fromJson(response, GameBoards.class);

        // Difference between the server clock and the client clock, used to
        // shift the game's start and end times into client time.
        result.ServerOffset = result.ServerNow.getTime() - clientNow.getTime();

        result.StartTime = new Date(result.StartTime.getTime() - result.ServerOffset);
        result.EndTime = new Date(result.EndTime.getTime() - result.ServerOffset);

        return result;
    }

    public static class DotNetDateDeserializer implements JsonDeserializer<Date> {
        @Override
        // This allows us to convert a Microsoft JSON date format (which is milliseconds since
        // Unix epoch) to the Android Date class, which is also represented by a
        // number of Unix epoch milliseconds.
        public Date deserialize(JsonElement element, Type holder, JsonDeserializationContext context)
                throws JsonParseException {
            return element.isJsonNull() ? null :
                    new Date(Long.parseLong(element.getAsJsonPrimitive().getAsString().substring(6, element.getAsJsonPrimitive().getAsString().length() - 2)));
        }
    }
}
