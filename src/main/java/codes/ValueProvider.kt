package codes

public interface ValueProvider {
    public val value: Int
}
