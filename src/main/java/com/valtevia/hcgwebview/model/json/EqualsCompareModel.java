/*
 * Set of URL match rules in five lists: prefixes, exact values, suffixes, substrings and file
 * extensions. The add methods merge new entries into a list and drop duplicates. isPassAbleContent
 * returns true as soon as any rule matches, checking in the order prefixes, exact values,
 * suffixes, substrings, then extensions. A null list is skipped.
 */
package com.valtevia.hcgwebview.model.json;

import android.net.Uri;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor
@Data
@Builder
public class EqualsCompareModel {
    @Expose
    private ArrayList<String> starts;

    @Expose
    private ArrayList<String> equals;

    @Expose
    private ArrayList<String> ends;

    @Expose
    private ArrayList<String> contains;

    @Expose
    private ArrayList<String> extensions;

    /**
     * Returns the text after the last dot of the last path segment. For "/img/photo.JPG" it gives
     * "JPG". With no dot, lastIndexOf returns -1, so the whole segment comes back. Any exception,
     * such as a null segment, becomes null.
     */
    private String findExtension(String url) {
        try {
            Uri uri = Uri.parse(url);
            String file = uri.getLastPathSegment();
            return file.substring(file.lastIndexOf(".") + 1);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Merges into a LinkedHashSet, so first-seen order is kept and duplicates are dropped. For
     * example, origin [a, b] and obj {b, c} give [a, b, c]. Either input may be null, and obj of
     * any other type is ignored. The result is always a new, non-null list.
     */
    private ArrayList<String> getUniqueItemTotalArray(ArrayList<String> origin, Object obj) {
        Set<String> removeDuplicateSet = new LinkedHashSet<>();
        if (origin != null) {
            removeDuplicateSet.addAll(origin);
        }
        if (obj instanceof String[]) {
            removeDuplicateSet.addAll(Arrays.asList((String[]) obj));
        } else if (obj instanceof ArrayList) {
            removeDuplicateSet.addAll((ArrayList) obj);
        } else if (obj instanceof String) {
            removeDuplicateSet.add((String) obj);
        }
        return new ArrayList<>(removeDuplicateSet);
    }

    public void addContains(String... strings) {
        contains = getUniqueItemTotalArray(contains, strings);
    }

    public void addEnds(String... strings) {
        ends = getUniqueItemTotalArray(ends, strings);
    }

    public void addEquals(String... strings) {
        equals = getUniqueItemTotalArray(equals, strings);
    }

    public void addExtensionCase(String... strings) {
        extensions = getUniqueItemTotalArray(extensions, strings);
    }

    /**
     * Merges each of the other model's five lists into the matching list here.
     */
    public void addModels(EqualsCompareModel others) {
        starts = getUniqueItemTotalArray(starts, others.starts);
        equals = getUniqueItemTotalArray(equals, others.equals);
        ends = getUniqueItemTotalArray(ends, others.ends);
        contains = getUniqueItemTotalArray(contains, others.contains);
        extensions = getUniqueItemTotalArray(extensions, others.extensions);
    }

    public void addStarts(String... strings) {
        starts = getUniqueItemTotalArray(starts, strings);
    }

    /**
     * Every comparison is case-sensitive except the extension check.
     */
    public boolean isPassAbleContent(String url) {
        if (starts != null) {
            for (String value : starts) {
                if (url.startsWith(value))
                    return true;
            }
        }

        if (equals != null) {
            for (String value : equals) {
                if (url.equals(value))
                    return true;
            }
        }

        if (ends != null) {
            for (String value : ends) {
                if (url.endsWith(value))
                    return true;
            }
        }

        if (contains != null) {
            for (String value : contains) {
                if (url.contains(value))
                    return true;
            }
        }

        // Only the extension check uses the derived extension.
        String extension = findExtension(url);
        //특별히 이런 확장자는 허용하겠습니다.
        if (extensions != null) {
            if (extension != null && extensions != null) {
                for (String value : extensions) {
                    // The extension is lowercased and checked for containing each value. For
                    // "photo.JPG", "jpg" matches a value of "jpg" and also "jp".
                    String lowCaseValue = extension.toLowerCase();
                    if (lowCaseValue.contains(value))
                        return true;
                }
            }
        }
        return false;
    }


}
