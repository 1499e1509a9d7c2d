package repository

/** The signed-in user's account data; the app reads none of it through here so far. */
interface UserRepository
