/*
 * Holds the h_2 factory alongside a HashMap of instances that starts empty.
 */
package functions.client

import S6.h_2
import java.util.HashMap

class FunctionsInstanceCache(val functionsFactory: h_2) {
    val instances = HashMap<Any?, Any?>()
}
