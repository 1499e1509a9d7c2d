package app.text;

public class Preconditions {
    /**
     * Throws an {@link IllegalArgumentException} with the formatted message if the expression is false.
     */
    public static void checkArgument(boolean expression, String errorMessage, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessage, args));
        }
    }
}
