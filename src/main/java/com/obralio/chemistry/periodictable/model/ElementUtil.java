/*
 * Loads the element list once from a bundled JSON resource and caches it in static fields, both as
 * the list and as a map keyed by sequence. Either public getter triggers the load on first use;
 * later calls ignore the context and return the cached objects.
 */
package com.obralio.chemistry.periodictable.model;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obralio.chemistry.periodictable.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementUtil {

    private static List<Element> list;
    private static Map<Integer, Element> map;

    private static void init(Context context) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<Element>>() {
        }.getType();
        try {
            // Decodes the resource as UTF-8 so non-ASCII text in the JSON reads correctly.
            Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.elements),
                    "utf-8");
            list = gson.fromJson(reader, type);
            reader.close();
            map = new HashMap<Integer, Element>();
            // With duplicate sequences the later entry wins, as HashMap.put overwrites.
            for (Element ele : list) {
                map.put(ele.getSequence(), ele);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Element getElement(Context context, Integer sequence) {
        if (map == null) {
            init(context);
        }
        // Returns null for a sequence not in the data.
        return map.get(sequence);
    }

    public static List<Element> getElements(Context context) {
        if (list == null) {
            init(context);
        }
        // The cached list instance itself, shared by every caller.
        return list;
    }
}
