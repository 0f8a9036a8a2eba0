/*
 * Builds a text form of a linked chain of named values hanging off head, in the brace style
 * name{a=1, b=[2, 3]}. toString picks its output by mode: modes 0 and 1 print fixed labels with
 * the raw fields, and the default branch walks the chain. Both constructors set mode to 2 and
 * omitEmptyValues to false, so by default every entry is written, nulls included.
 */
package app.common;

import androidx.appcompat.app.v0_2;

import com.google.common.base.Optional;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class ThreadTaskRxBuilder {
    public final v0_2 head;
    public Object name;
    public Object image;
    public boolean omitEmptyValues;
    public int mode;

    public ThreadTaskRxBuilder(String name) {
        this.mode = 2;
        this.head = new v0_2();
        this.image = head;
        this.omitEmptyValues = false;
        this.name = name;
    }

    public final String toString() {
        return switch (this.mode) {
            case 0 -> "ThreadTaskRx.ThreadTaskRxBuilder(doInBackground=" + name + ", preExecute$value=" + this.head + ", postExecute$value=" + this.image + ")";
            case 1 -> "CameraCropData.CameraCropDataBuilder(uuid$value=" + this.name + ", dateTime$value=" + this.head + ", image=" + this.image + ")";
            default -> {
                boolean omitNullValues = this.omitEmptyValues;
                {
                    StringBuilder stringBuilder = new StringBuilder(32);
                    stringBuilder.append((String) this.name).append('{');
                    // The walk starts at the node after head and follows S, so head itself is
                    // never printed and an empty chain gives name{}.
                    v0_2 node = (v0_2) head.S;

                    // separator is empty for the first entry written and a comma with a space
                    // after that. Skipped entries never reach the append, so no doubled separators
                    // appear.
                    for (String separator = ""; node != null; node = (v0_2) node.S) {
                        Object value = node.R;
                        // Empty values are skipped only when omitting is enabled; null values are always written.
                        if (omitNullValues && value != null) {
                            boolean omit = false;
                            if (value instanceof CharSequence) {
                                omit = ((CharSequence) value).length() == 0;
                            } else if (value instanceof Collection<?>) {
                                omit = ((Collection<?>) value).isEmpty();
                            } else if (value instanceof java.util.Map<?, ?>) {
                                omit = ((Map<?, ?>) value).isEmpty();
                            } else if (value instanceof Optional) {
                                omit = !((Optional) value).isPresent();
                            } else {
                                // Any other type counts as empty only when it is a zero-length
                                // array.
                                omit = value.getClass().isArray() && Array.getLength(value) == 0;
                            }
                            if (omit) {
                                continue;
                            }
                        }

                        stringBuilder.append(separator);
                        separator = ", ";
                        // A node whose Q is null prints its value alone, without the name= prefix.
                        String name = (String) node.Q;
                        if (name != null) {
                            stringBuilder.append(name).append('=');
                        }

                        if (value != null && value.getClass().isArray()) {
                            // Wrapping the array in a one-element Object[] lets deepToString
                            // handle primitive and nested arrays alike. For int[]{1, 2} it gives
                            // [[1, 2]], and dropping the first and last characters leaves [1, 2].
                            String arrString = Arrays.deepToString(new Object[]{value});
                            stringBuilder.append(arrString, 1, arrString.length() - 1);
                        } else {
                            stringBuilder.append(value);
                        }
                    }

                    stringBuilder.append('}');
                    yield stringBuilder.toString();
                }
            }
        };
    }

    public ThreadTaskRxBuilder(String name, int i) {
        this(name);
        this.mode = 2;
    }
}
