/*
 * Captures Map<String, Object> as a runtime Type for Gson parsing.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
}
