/*
 * Holds a reflected List<String> type for Gson to deserialize into.
 */
package com.braleria.app.ui.edit

import com.google.gson.reflect.TypeToken

class PhotoListTypeTokenAlt : TypeToken<List<String>>()
