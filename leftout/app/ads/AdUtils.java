// Third-party internals cut from src/main/java/app/ads/AdUtils.java (first commit); not built.

// Original lines 6-6
import android.content.SharedPreferences;

// Original lines 8-8
import android.os.Build;

// Original lines 10-10
import android.os.StrictMode;

// Original lines 13-13
import android.widget.EdgeEffect;

// Original lines 16-20
import bytes.ByteOptions;
import bytes.ByteSequence;
import bytes.DataBuffer;
import app.lottie.cache.CacheHolder;
import cache.CacheLoader;

// Original lines 32-38
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;

// Original lines 88-106
    public static volatile CacheLoader adLoaderPrimary;
    /**
     * Both loader fields are volatile, so an assignment made on one thread is seen by reads on
     * other threads without locking.
     */
    public static volatile CacheHolder adLoaderSecondary;

    /**
     * On API 31 and above the delegated call's result is returned. Below 31 the other call is made
     * and deltaDistance is returned unchanged.
     */
    public static float pullEdgeDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return androidx.core.widget.f_2.c(edgeEffect, deltaDistance, displacement);
        } else {
            androidx.core.widget.e_2.a(edgeEffect, deltaDistance, displacement);
            return deltaDistance;
        }
    }

// Original lines 291-575
    public static Object runWithLaxThreadPolicy(Callable callable) throws Exception {
        // The old StrictMode thread policy is restored in finally, so it comes back even when
        // callable throws; the callable's exception still propagates.
        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            return callable.call();
        } finally {
            StrictMode.setThreadPolicy(old);
        }
    }

    /**
     * Each checkArgument overload builds its message only when expression is false.
     */
    public static void checkArgument(int n, String errorMessageTemplate, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(prefs.PrefsHelper.format(errorMessageTemplate, n));
        }
    }

    public static void checkArgument(long n, String errorMessageTemplate, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(prefs.PrefsHelper.format(errorMessageTemplate, n));
        }
    }

    public static void checkArgument(Object o, String errorMessageTemplate, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(prefs.PrefsHelper.format(errorMessageTemplate, o));
        }
    }

    public static void checkArgument(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Valid indexes run from 0 to size - 1. A negative index is reported first, whatever the size.
     * Otherwise index 3 with size 3 fails with "index (3) must be less than size (3)". A negative
     * size is only noticed on this failure path, and it raises IllegalArgumentException.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String message;

            if (index < 0) {
                message = prefs.PrefsHelper.format("%s (%s) must not be negative", "index", index);
            } else {
                if (size < 0) {
                    throw new IllegalArgumentException(text.StringConcat.prefixed(size, "negative size: "));
                }

                message = prefs.PrefsHelper.format("%s (%s) must be less than size (%s)", "index", index, size);
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkNotNull(Object object, Object errorMessage) {
        if (object == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
    }

    /**
     * Unlike checkElementIndex, index may equal size: index 3 with size 3 passes.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badIndexMessage(index, size, "index"));
        }
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if ((start >= 0) && (end >= start) && end <= size) return;

        String message;

        // A bad start is reported first, then a bad end, and only after that their order. For
        // example, start 4 and end 2 with size 5 gives "end index (2) must not be less than start
        // index (4)".
        if (start < 0 || start > size) {
            message = badIndexMessage(start, size, "start index");
        } else if (end < 0 || end > size) {
            message = badIndexMessage(end, size, "end index");
        } else {
            message = prefs.PrefsHelper.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start));
        }

        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Expects an index already out of range. A negative index is reported before a negative size,
     * and a negative size throws instead of returning a message.
     */
    public static String badIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return prefs.PrefsHelper.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(text.StringConcat.prefixed(size, "negative size: "));
        } else {
            return prefs.PrefsHelper.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * errorMessage is the value put into the template, not the message itself.
     */
    public static void checkState(Object errorMessage, String errorMessageTemplate, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(prefs.PrefsHelper.format(errorMessageTemplate, errorMessage));
        }
    }

    public static void checkState(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Only the key's presence is tested, so a key mapped to null passes.
     */
    public static void requireBundleKey(String key, Bundle bundle) {
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Bundle must contain ".concat(key));
        }
    }

    // Writes the sorted byte sequences in [fromIndex, toIndex) into buffer as an int-encoded trie node.
    public static void writeTrie(long nodeOffset, DataBuffer buffer, int stringIndex, ArrayList byteStrings, int fromIndex, int toIndex, ArrayList trieValueList) {
        // Preconditions: the range is non-empty, sorted, and every string in it is at least
        // stringIndex bytes long.
        if (fromIndex >= toIndex) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        for (int i = fromIndex; i < toIndex; i++) {
            if (((ByteSequence) byteStrings.get(i)).size() < stringIndex) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
        }

        // The range is sorted, so if its first and last strings agree at stringIndex, every string
        // between them agrees too.
        ByteSequence current = (ByteSequence) byteStrings.get(fromIndex);
        ByteSequence last = (ByteSequence) byteStrings.get(toIndex - 1);
        int valueIndex = -1;

        // A first string that ends exactly at stringIndex is a prefix of the rest. Its value
        // becomes this node's value, and the string is dropped from the range. valueIndex stays -1
        // when no string ends here.
        if (stringIndex == current.size()) {
            valueIndex = ((Number) trieValueList.get(fromIndex)).intValue();
            current = (ByteSequence) byteStrings.get(++fromIndex);
        }

        // Select node layout, in ints: the count of distinct bytes, valueIndex, the distinct bytes
        // in ascending order, then one entry per byte. Equal bytes form runs in sorted order, so
        // counting changes between neighbours counts the distinct bytes.
        if (current.getByte(stringIndex) != last.getByte(stringIndex)) {
            int differingBytes = 1;
            for (int i = fromIndex + 1; i < toIndex; i++) {
                if (((ByteSequence) byteStrings.get(i - 1)).getByte(stringIndex) != ((ByteSequence) byteStrings.get(i)).getByte(stringIndex)) {
                    differingBytes++;
                }
            }

            // buffer.size is in bytes, so childNodesOffset is the absolute int position just past
            // this node. For "a" and "b" at stringIndex 0 in an empty buffer at offset 0: the
            // count is 2, the footer is 2 + 4 = 6, and children start at int 6.
            long footerSize = 2 + (differingBytes * 2);
            long childNodesOffset = nodeOffset + buffer.size / 4 + footerSize;
            buffer.writeInt(differingBytes);
            buffer.writeInt(valueIndex);

            for (int i = fromIndex; i < toIndex; i++) {
                byte thisByte = ((ByteSequence) byteStrings.get(i)).getByte(stringIndex);
                if (i == fromIndex || thisByte != ((ByteSequence) byteStrings.get(i - 1)).getByte(stringIndex)) {
                    buffer.writeInt(thisByte & 0xFF);
                }
            }

            DataBuffer childNodes = new DataBuffer();
            int rangeEnd;
            // Each pass covers the run of strings that share the byte at rangeStart; rangeEnd is
            // the first index whose byte differs, or toIndex.
            for (int rangeStart = fromIndex; rangeStart < toIndex; rangeStart = rangeEnd) {
                byte byteAtRangeStart = ((ByteSequence) byteStrings.get(rangeStart)).getByte(stringIndex);
                int next = rangeStart + 1;
                int it = next;
                while (true) {
                    if (it >= toIndex) {
                        rangeEnd = toIndex;
                        break;
                    }
                    if (byteAtRangeStart != ((ByteSequence) byteStrings.get(it)).getByte(stringIndex)) {
                        rangeEnd = it;
                        break;
                    }
                    it++;
                }

                // A run holding one string that ends right after this byte stores that string's
                // value directly. Otherwise the entry is the negated offset of a child node, and
                // the child is written into childNodes. If "a" and "b" carry values 0 and 1, the
                // node is 2, -1, 97, 98, 0, 1.
                if (next == rangeEnd && stringIndex + 1 == ((ByteSequence) byteStrings.get(rangeStart)).size()) {
                    buffer.writeInt(((Number) trieValueList.get(rangeStart)).intValue());
                } else {
                    buffer.writeInt((int) (childNodes.size / 4 + childNodesOffset) * -1);
                    writeTrie(childNodesOffset, childNodes, stringIndex + 1, byteStrings, rangeStart, rangeEnd, trieValueList);
                }
            }

            // Children follow the whole node, which matches the offsets computed from footerSize.
            buffer.write(childNodes);
        } else {
            // Scan node: prefixLength counts the bytes from stringIndex that the first and last
            // strings share, and so every string in the range shares them.
            int min = Math.min(current.size(), last.size());
            int prefixLength = 0;
            for (int i = stringIndex; i < min && current.getByte(i) == last.getByte(i); i++) {
                prefixLength++;
            }

            // Layout: -prefixLength, valueIndex, the prefix bytes, then one entry. For "abc" and
            // "abd" at offset 0 with an empty buffer, the footer is 5 and the node is -2, -1, 97,
            // 98, -5, with the child select node at int 5.
            long footerSize = 2 + prefixLength + 1L;
            long childNodesOffset = nodeOffset + buffer.size / 4 + footerSize;
            buffer.writeInt(-prefixLength);
            buffer.writeInt(valueIndex);

            int prefixEnd = prefixLength + stringIndex;
            for (; stringIndex < prefixEnd; stringIndex++) {
                buffer.writeInt(current.getByte(stringIndex) & 0xFF);
            }

            // A single remaining string must end right after the prefix, and its value becomes the
            // entry. Otherwise childNodes is still empty, so the child sits exactly at
            // childNodesOffset.
            if (fromIndex + 1 == toIndex) {
                if (prefixEnd != ((ByteSequence) byteStrings.get(fromIndex)).size()) {
                    throw new IllegalStateException("Check failed.".toString());
                }
                buffer.writeInt(((Number) trieValueList.get(fromIndex)).intValue());
            } else {
                DataBuffer childNodes = new DataBuffer();
                buffer.writeInt((int) (childNodes.size / 4 + childNodesOffset) * -1);
                writeTrie(childNodesOffset, childNodes, prefixEnd, byteStrings, fromIndex, toIndex, trieValueList);
                buffer.write(childNodes);
            }
        }
    }

// Original lines 577-672
    public static http.ContentType parseMediaType(String str) {
        checks.BindingHelper.requireParameterNotNull(str, "<this>");
        // The type/subtype must match at the start of str. Parameters are then matched back to
        // back until str is used up, and any stretch that does not match throws, quoting the
        // unparsed rest.
        Matcher typeSubtype = http.ContentType.TYPE_SUBTYPE.matcher(str);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException(("No subtype found for: \"" + str + '\"').toString());
        }
        String group = typeSubtype.group(1);
        checks.BindingHelper.requireValueNotNull(group, "typeSubtype.group(1)");
        // Locale.US keeps lowercasing independent of the device locale.
        Locale US = Locale.US;
        checks.BindingHelper.requireValueNotNull(US, "US");
        String lowerCase = group.toLowerCase(US);
        checks.BindingHelper.requireValueNotNull(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        String group2 = typeSubtype.group(2);
        checks.BindingHelper.requireValueNotNull(group2, "typeSubtype.group(2)");
        checks.BindingHelper.requireValueNotNull(group2.toLowerCase(US), "this as java.lang.String).toLowerCase(locale)");
        ArrayList potentialParameters = new ArrayList();
        Matcher parameter = http.ContentType.PARAMETER.matcher(str);
        for (int start = typeSubtype.end(); start < str.length(); start = parameter.end()) {
            parameter.region(start, str.length());
            // A match without a name is skipped but still advances start. The value is group 2, or
            // group 3 when group 2 is absent. A group 2 value in single quotes that is longer than
            // two characters loses its quotes, so 'x' becomes x while '' is kept.
            if (parameter.lookingAt()) {
                String parameterName = parameter.group(1);
                if (parameterName != null) {
                    String token = parameter.group(2);
                    if (token == null) {
                        token = parameter.group(3);
                    } else if (strings.StringChecks.startsWith(token, "'", false) && strings.StringChecks.endsWith(token, "'") && token.length() > 2) {
                        token = token.substring(1, token.length() - 1);
                        checks.BindingHelper.requireValueNotNull(token, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                    }
                    // Parameters are stored flat as alternating name and value entries.
                    potentialParameters.add(parameterName);
                    potentialParameters.add(token);
                }
            } else {
                String substring = str.substring(start);
                checks.BindingHelper.requireValueNotNull(substring, "this as java.lang.String).substring(startIndex)");
                throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + substring + "\" for: \"" + str + '\"').toString());
            }
        }
        return new http.ContentType(str, lowerCase, (String[]) potentialParameters.toArray(new String[0]));
    }

    /**
     * Falls back to the given context when there is no application context; mode 0 is
     * Context.MODE_PRIVATE.
     */
    public static SharedPreferences getMessagingPrefs(Context ctxt) {
        Context appCtx = ctxt.getApplicationContext();
        if (appCtx == null) {
            appCtx = ctxt;
        }
        return appCtx.getSharedPreferences("com.google.firebase.messaging", 0);
    }

    /**
     * Below API 31 the distance is reported as 0.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? androidx.core.widget.f_2.b(edgeEffect) : 0.0f;
    }

    /**
     * The future must already be done. get is retried after each interrupt, and the interrupt flag
     * is set again in finally so callers still see it. The result is discarded, and an
     * ExecutionException propagates.
     */
    public static void getUninterruptibly(media.PlaylistHost future) throws ExecutionException {
        checkState(future, "Future was expected to be done: %s", future.isDone());
        boolean completedInterrupt = false;
        try {
            while(true) {
                try {
                    future.get();
                    break;
                } catch (InterruptedException e) {
                    completedInterrupt = true;
                }
            }
        } finally {
            if (completedInterrupt) {
                Thread.currentThread().interrupt();
            }

        }

    }

// Original lines 764-888
    // Builds a trie over the given byte sequences that maps each one to its position in the arguments.
    public static ByteOptions createOptions(ByteSequence... byteSequences) {
        // With no options the trie is an empty select node: count 0, value -1.
        if (byteSequences.length == 0) {
            int[] intArray = new int[]{0, -1};
            ByteSequence[] copy = new ByteSequence[0];
            return new ByteOptions(copy, intArray);
        }

        // byteStrings is a separate ArrayList, so sorting it leaves the caller's array order
        // untouched.
        collections.ArrayCollection sortedSet = new collections.ArrayCollection(byteSequences, false);
        ArrayList byteStrings = new ArrayList(sortedSet);
        if (byteStrings.size() > 1) {
            Collections.sort(byteStrings);
        }

        ArrayList trieValues;
        {
            trieValues = new ArrayList(byteSequences.length);
            for (ByteSequence ignored : byteSequences) {
                trieValues.add(-1);
            }
            trieValues = collections.ListUtils.arrayListOf(Arrays.copyOf(trieValues.toArray(new Integer[0]), trieValues.size()));
        }

        int callerIndex = 0;
        // Each option is found in the sorted list by binary search, and its argument index is
        // stored at the sorted position. For example, "b", "a" sorts to "a", "b" with values 1, 0.
        for (ByteSequence byteSequence : byteSequences) {
            int toIndex = byteStrings.size();
            int size = byteStrings.size();
            if (toIndex < 0) {
                throw new IllegalArgumentException(text.StringConcat.enclosed(toIndex, "fromIndex (0) is greater than toIndex (", ")."));
            }
            if (toIndex > size) {
                throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
            }

            int low = 0;
            int high = toIndex - 1;
            int sortedIndex;
            while (true) {
                if (low > high) {
                    sortedIndex = -(low + 1);
                    break;
                }
                sortedIndex = (low + high) >>> 1;
                Comparable midVal = (Comparable) byteStrings.get(sortedIndex);
                int cmp;
                if (midVal == byteSequence) {
                    cmp = 0;
                } else if (midVal == null) {
                    cmp = -1;
                } else if (byteSequence == null) {
                    cmp = 1;
                } else {
                    cmp = midVal.compareTo(byteSequence);
                }
                if (cmp < 0) {
                    low = sortedIndex + 1;
                } else if (cmp > 0) {
                    high = sortedIndex - 1;
                } else {
                    break;
                }
            }

            trieValues.set(sortedIndex, callerIndex);
            callerIndex++;
        }

        // Checking only index 0 relies on an empty sequence sorting first.
        if (((ByteSequence) byteStrings.get(0)).size() <= 0) {
            throw new IllegalArgumentException("the empty byte string is not a supported option".toString());
        }

        // Extensions of a string follow it directly in sorted order. One of equal length is a
        // duplicate and throws. An extension whose argument index is greater than its prefix's is
        // removed along with its value, so "a", "ab" drops "ab", while "ab", "a" keeps both.
        // nextIndex advances only when nothing was removed.
        for (int firstIndex = 0; firstIndex < byteStrings.size(); firstIndex++) {
            ByteSequence prefix = (ByteSequence) byteStrings.get(firstIndex);
            int nextIndex = firstIndex + 1;

            while (nextIndex < byteStrings.size()) {
                ByteSequence prefix2 = (ByteSequence) byteStrings.get(nextIndex);
                checks.BindingHelper.requireParameterNotNull(prefix, "prefix");
                if (!prefix2.startsWith(prefix, prefix.size())) {
                    break;
                }

                if (prefix2.size() == prefix.size()) {
                    throw new IllegalArgumentException(("duplicate option: " + prefix2).toString());
                }

                int prefixTrieValue = ((Number) trieValues.get(nextIndex)).intValue();
                int currentTrieValue = ((Number) trieValues.get(firstIndex)).intValue();
                if (prefixTrieValue > currentTrieValue) {
                    byteStrings.remove(nextIndex);
                    trieValues.remove(nextIndex);
                } else {
                    nextIndex++;
                }
            }
        }

        DataBuffer buffer = new DataBuffer();
        writeTrie(0L, buffer, 0, byteStrings, 0, byteStrings.size(), trieValues);

        // buffer.size counts bytes, so the trie holds size / 4 ints.
        int[] intArray = new int[(int) (buffer.size / 4)];
        for (int index = 0; !buffer.exhausted(); index++) {
            intArray[index] = buffer.readInt();
        }

        // The trie's leaf values index into this copy, which keeps the argument order.
        Object[] copy = Arrays.copyOf(byteSequences, byteSequences.length);
        checks.BindingHelper.requireValueNotNull(copy, "copyOf(this, size)");
        return new ByteOptions((ByteSequence[]) copy, intArray);
    }
