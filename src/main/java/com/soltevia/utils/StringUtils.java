/*
 * Small string helpers: joining a list with a separator, and normalizing Arabic text so spelling
 * variants compare equal.
 */
package com.soltevia.utils;

import java.util.List;

public class StringUtils {
    public static String join(List<String> list, String separator) {
        // An empty list returns null, not "". For example, ["a","b","c"] with ", " gives "a, b,
        // c".
        if(list.size() == 0) return null;
        if(list.size() == 1) return list.get(0);
        StringBuilder result = new StringBuilder(list.get(0));
        for (int i = 1; i < list.size(); i++) result.append(separator).append(list.get(i));
        return result.toString();
    }

    public static String normalizeString(String original){
        // Maps alef with hamza or madda to bare alef and teh marbuta to heh, and removes the
        // fatha, fathatan, damma, kasra, kasratan, dammatan and shadda marks. Lowercasing
        // afterwards only affects cased scripts such as Latin.
        String [] mappedText = new String[]{"[إأآ]", "ة", "[\u064E\u064B\u064F\u0650\u064D\u064C\u0651]"};
        String [] mappedReplacement = new String[]{"ا", "ه", ""};
        for (int i =0; i< 3; i++){
            original = original.replaceAll(mappedText[i] , mappedReplacement[i]);
        }
        return original.toLowerCase();
    }

}
