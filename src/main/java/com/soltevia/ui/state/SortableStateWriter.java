/*
 * Stores a map of strings as one "key=value" line per entry in a private app file and reads it
 * back into a HashMap.
 */
package com.soltevia.ui.state;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Set;

public class SortableStateWriter {


    public static void writeHashMap(Context context, String fileName,
                                    HashMap<String, String> hashMap) throws IOException {

        File appFile = new File(context.getFilesDir(), fileName);
        // openFileOutput with MODE_PRIVATE creates or truncates the file, so old entries never mix
        // with the new ones.
        appFile.createNewFile();

        PrintWriter pWriter = new PrintWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        Set set = hashMap.keySet();
        // Lines are written in HashMap iteration order, so the file keeps no particular order.
        for (Object currentItem : set) {
            String key = (String) currentItem;
            String value = hashMap.get(key);
            pWriter.println(key + "=" + value);
        }
        pWriter.close();
    }

    public static HashMap<String, String> readHashMap(Context context, String companyHashFileName)
            throws IOException {

        HashMap<String, String> hashFromFile = new HashMap<>();

        File appFile = new File(context.getFilesDir(), companyHashFileName);
        if(!appFile.exists()){
            // A missing file gives null, not an empty map, so callers must check for null.
            return null;
        }

        Scanner fileScanner = new Scanner(context.openFileInput(companyHashFileName));
        String lineFromFile;
        // hasNext is false once only whitespace remains, so trailing blank lines are never read.
        while (fileScanner.hasNext()) {
            lineFromFile = fileScanner.nextLine();
            if(lineFromFile == null || lineFromFile.equals("")){
                continue;
            }
            // split only at the first "=", an empty value is kept as ""
            String[] keyAndValue = lineFromFile.split("=", 2);
            // For example "a=b=c" gives key "a" with value "b=c", and a line "a" with no "=" gives
            // key "a" with value "".
            hashFromFile.put(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
        }
        // Closing the scanner also closes the input stream it wraps.
        fileScanner.close();

        return hashFromFile;
    }


}
