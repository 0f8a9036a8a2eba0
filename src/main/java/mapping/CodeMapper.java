package mapping;

/**
 * Maps a code of the app's int-coded enums (ordinal + 1) to the branch its switches use.
 */
public final class CodeMapper {
    private CodeMapper() {
    }

    public static int getCode(int code) {
        return code - 1;
    }
}
