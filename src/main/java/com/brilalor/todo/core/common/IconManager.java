/*
 * Loads the icon catalogue from a JSON asset when the instance is built, and turns each icon entry
 * into a full asset path under icons/. getIconBitmap then accepts either such a full path or a
 * bare file name, resolves a bare name by searching the catalogue, and decodes the asset into a
 * Bitmap. The catalogue is held in groupIconData and is read once per instance. GroupIcons is a
 * separate fixed list of four group icons paired with display labels.
 */
package com.brilalor.todo.core.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.brilalor.todo.core.basemode.IocnCell;
import com.brilalor.todo.core.common.data.IconCategoryData;
import com.brilalor.todo.core.common.data.IconCell;
import com.brilalor.todo.core.common.data.IconDatas;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.ByteUtil;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;

import java.io.IOException;
import java.io.InputStream;

public class IconManager {

    /**
     * Parsed catalogue. It stays null if reading the asset throws an IOException.
     */
    public IconDatas groupIconData;

    public static IocnCell[] GroupIcons = {
            new IocnCell("lift.png", "小日常"),
            new IocnCell("working.png", "工作"),
            new IocnCell("study.png", "学习"),
            new IocnCell("daily-task.png", "其他")
    };

    private static class Holder {
        private static final IconManager INSTANCE = new IconManager();

        static IconManager getInstance() {
            return INSTANCE;
        }
    }

    public static IconManager get() {
        return Holder.getInstance();
    }


    /**
     * The constructor is public and loads the catalogue each time, but get() always returns the
     * single holder instance.
     */
    public IconManager() {
        loadData();
    }

    private void loadData() {
        //将二进制文件转化为 json String
        try {
            InputStream assetsInputStream = YushuApplication.getSharedContext().getAssets().open("icons/icons_mapping.json");
            byte[] thisbyte = ByteUtil.Stream.getBytes(assetsInputStream);
            // The asset bytes are decoded as UTF-8 before Gson parses them.
            String jsonStr = new String(thisbyte, "utf-8");
            Gson gson = new Gson();
            groupIconData = gson.fromJson(jsonStr, IconDatas.class);

            //修改path 的规则
            //icons/x/xxxx.png
            for (IconCategoryData data : groupIconData.data) {
                for (IconCell cell : data.data) {
                    cell.path = "icons/" + data.path + "/" + cell.url;
                }
            }
        } catch (IOException e) {
            Logger.log(e);
        }

    }

    public Bitmap getIconBitmap(String iconName) {
        AssetManager assetManager = YushuApplication.getSharedContext().getAssets();
        Bitmap bitmap = null;
        try {

            // A name containing "/" is taken as an asset path already and skips the lookup.
            if (!iconName.contains("/")) {
                // Searches categories in order and stops at the first cell whose url matches. If
                // nothing matches, the bare name is opened from the asset root as given.
                for (IconCategoryData data : groupIconData.data) {
                    boolean find = false;
                    for (IconCell icon : data.data) {
                        if (Strings.equals(icon.url, iconName)) {
                            iconName = icon.path;
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        break;
                    }
                }
            }
            // An open failure is logged and null is returned. A stream that does not decode also
            // yields null.
            bitmap = BitmapFactory.decodeStream(assetManager.open(iconName));
        } catch (IOException e) {
            Logger.log(e);
        }

        return bitmap;
    }
}
