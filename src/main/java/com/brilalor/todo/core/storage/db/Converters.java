/*
 * Supplies the Room type converters registered on AppDatabase. Each from* method turns a list or
 * object field into a JSON string column using one shared Gson instance, and each to* method
 * parses that string back. Room picks a pair by matching the field type, so a stored type needs
 * both directions. The single-object writers return null for a null value, which gives SQL NULL.
 * The list writers pass null to Gson, which writes the text null. On reading, Gson returns null
 * for a NULL column and for that text alike. long[] alone is read by hand instead of through Gson.
 */
package com.brilalor.todo.core.storage.db;

import androidx.room.TypeConverter;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.brilalor.todo.core.storage.data.PrivacyPermission;
import com.brilalor.todo.viewmodel.core.data.AttachmentData;
import com.brilalor.todo.viewmodel.core.data.CycleData;
import com.brilalor.todo.viewmodel.core.data.GroupMember;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.RemindData;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskNotesData;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;
import com.brilalor.todo.viewmodel.facade.inbound.data.DialogMessage;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendPermission;
import com.brilalor.todo.viewmodel.facade.inbound.data.InteractiveData;
import com.brilalor.todo.viewmodel.facade.inbound.data.PetCellData;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;
import com.brilalor.todo.viewmodel.facade.inbound.data.UserPetInfo;

import java.lang.reflect.Type;
import java.util.List;

public class Converters {
    /**
     * Gson instances are thread-safe, so one static instance can serve every converter at the same
     * time.
     */
    private static  final Gson gson = new Gson();

    @TypeConverter
    public static String fromAttachmentDataList(List<AttachmentData> data) {
        // Gson serialises the fields of the list's elements; a null list becomes the text null
        // rather than SQL NULL.
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromCycleData(CycleData data) {
        // Returning null here stores SQL NULL instead of the text null.
        if(data == null)
            return null;
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromInterestList(List<InterestCellData> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromSubTaskList(List<SubTask> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromLongList(List<Long> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromLongArray(long[] data) {
        // Gson writes a long[] as a compact JSON array such as [1,2,3], which toLongArray reads
        // back by hand.
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromFriendPermission(FriendPermission friendPermission) {
        if(friendPermission == null)
            return null;
        return gson.toJson(friendPermission);
    }

    @TypeConverter
    public static String fromPet(UserPetInfo petInfo){
        if(petInfo == null)
            return null;
        return gson.toJson(petInfo);
    }

    @TypeConverter
    public static String fromEvaluateList(List<UserEvaluateData> data){
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromPrivacy(PrivacyPermission privacy) {
        if(privacy == null)
            return null;
        return gson.toJson(privacy);
    }

    @TypeConverter
    public static String fromRemindDataList(List<RemindData> data){
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromGroupMemberList(List<GroupMember> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromInteractiveDataList(List<InteractiveData> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromPetCellDataList(List<PetCellData> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromSocialAccountList(List<SocialAccount> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromDialogMessageList(List<DialogMessage> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromStringList(List<String> data) {
        return gson.toJson(data);
    }

    @TypeConverter
    public static String fromTaskNotesData(TaskNotesData data) {
        if(data == null)
            return null;
        return gson.toJson(data);
    }
    @TypeConverter
    public static TaskNotesData toTaskNotesData(String data) {
        // Gson returns null for a null string argument, so a NULL column maps back to a null
        // object.
        return gson.fromJson(data, TaskNotesData.class);
    }

    @TypeConverter
    public static List<String> toStringList(String data) {
        // The anonymous TypeToken subclass captures List<String> together with its element type,
        // so Gson builds the right element objects. A plain Class argument would lose the element
        // type and give generic maps.
        Type type = new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static List<DialogMessage> toDialogMessageList(String data) {
        Type type = new TypeToken<List<DialogMessage>>(){}.getType();
        return gson.fromJson(data,type);
    }
    @TypeConverter
    public static List<SocialAccount> toSocialAccountList(String data) {
        Type type = new TypeToken<List<SocialAccount>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static List<PetCellData> toPetCellDataList(String data) {
        Type type = new TypeToken<List<PetCellData>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static List<InteractiveData> toInteractiveDataList(String data) {
        Type type = new TypeToken<List<InteractiveData>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static List<GroupMember> toGroupMemberList(String data) {
        Type type = new TypeToken<List<GroupMember>>(){}.getType();
        return gson.fromJson(data,type);
    }


    @TypeConverter
    public static List<SubTask> toSubTaskList(String data) {
        Type type = new TypeToken<List<SubTask>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static PrivacyPermission toPrivacy(String data) {
        // A plain Class is enough for non-generic types. Gson fills fields by name, and fields
        // missing from the JSON keep whatever value construction gave them.
        return gson.fromJson(data,PrivacyPermission.class);
    }

    @TypeConverter
    public static List<UserEvaluateData> toEvaluateList(String data) {
        Type type = new TypeToken<List<UserEvaluateData>>(){}.getType();
        return gson.fromJson(data,type);
    }

    @TypeConverter
    public static UserPetInfo toPet(String data) {
        return gson.fromJson(data,UserPetInfo.class);
    }

    @TypeConverter
    public static FriendPermission toFriendPermission(String data) {
        return gson.fromJson(data, FriendPermission.class);
    }

    @TypeConverter
    public static List<Long> toLongList(String data) {
        Type type = new TypeToken<List<Long>>(){}.getType();
        // A JSON number becomes a Long here because the TypeToken names Long as the element type.
        return gson.fromJson(data, type);
    }
    /**
     * This parses text by hand, not through Gson, and handles both the "[1, 2]" layout written by
     * Arrays.toString and Gson's "[1,2]" layout. Empty pieces are left as 0, and "[]" gives an
     * empty array. A null input throws a NullPointerException.
     */
    @TypeConverter
    public static long[] toLongArray(String data) {
        // 临时数组
        String[] index = data.replace("[", "").replace("]", "").split(",");
        // Splitting the empty string that [] leaves behind yields one empty piece, so without this
        // check the result would be a one-element array holding 0.
        if(index.length == 1 && index[0].trim().isEmpty())
            return new long[0];
        // The array is sized by the number of pieces. String.split drops trailing empty pieces, so
        // [4,5,] gives an array of length 2, not 3.
        long[] rsult = new long[index.length];
        for(int i =0; i < index.length; i ++) {
            if(index[i].trim().isEmpty())
                continue;
            // Trimming lets the spaced layout parse: [5, 7] splits into 5 and " 7", which gives
            // {5, 7}.
            rsult[i] = Long.parseLong(index[i].trim());
        }
        return rsult;
    }

    @TypeConverter
    public static List<InterestCellData> toInterestList(String data) {
        Type type = new TypeToken<List<InterestCellData>>(){}.getType();
        return gson.fromJson(data, type);
    }

    @TypeConverter
    public static List<AttachmentData> toAttachmentDataList(String data) {
        Type type = new TypeToken<List<AttachmentData>>(){}.getType();
        return gson.fromJson(data, type);
    }

    @TypeConverter
    public static CycleData toCycleData(String data) {
        // A CycleData column stored as NULL by fromCycleData comes back as null.
        return gson.fromJson(data, CycleData.class);
    }

    @TypeConverter
    public static List<RemindData> toRemindDataList(String data){
        Type type = new TypeToken<List<RemindData>>(){}.getType();
        // Uses the same generic-type capture as toStringList, here with RemindData elements.
        return gson.fromJson(data,type);
    }
}
