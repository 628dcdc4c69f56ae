/*
 * Combines Volley's error listener and String response listener into one callback type.
 */
package com.dp.utils;

import com.android.volley.Response;

public interface VolleyListener extends Response.ErrorListener,Response.Listener<String>{}
