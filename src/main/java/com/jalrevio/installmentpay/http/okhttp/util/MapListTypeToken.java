/*
 * Subclassing TypeToken keeps List<Map<String, Object>> available to Gson at runtime.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, Object>>> {
}
