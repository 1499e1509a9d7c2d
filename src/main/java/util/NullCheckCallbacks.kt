package util

// Runs the callback only when all values are non-null; returns null otherwise
inline fun <T, R, S> ifAllNonNull(first: T?, second: R?, third: S?,
                                  callback: (T, R, S) -> Unit): Unit?
{
    return try { require(first != null && second != null && third != null)
        callback(first, second, third)
    } catch(e: IllegalArgumentException) { null }
}

inline fun <T, R> ifBothNonNull(first: T?, second: R?, callback: (T, R) -> Unit): Unit?
{
    return try {
        require(first != null && second != null)
        callback(first, second)
    } catch(e: IllegalArgumentException) { null }
}
