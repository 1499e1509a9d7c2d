/*
 * Declares no endpoint methods; UsersApiProvider has Retrofit generate its implementation.
 */
package users.api

interface UsersRestApi
