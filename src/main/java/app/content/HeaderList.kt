/*
 * Names and values alternate, so ["a","1"] is one header; an array of odd length makes headersOf
 * throw.
 */
package app.content

import okhttp3.Headers

/** Header names and values in pairs, as Holder(1) builds them; OkHttp's Headers holds them. */
class HeaderList(namesAndValues: Array<String>) {
    val headers: Headers = Headers.headersOf(*namesAndValues)
}
