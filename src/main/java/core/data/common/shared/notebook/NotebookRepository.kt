package core.data.common.shared.notebook

import android.content.Context
import android.content.SharedPreferences
import app.activity.ActivityManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The saved notebooks, kept as one JSON list in the app's preferences. A notebook saved again
 * under its id replaces the stored one.
 */
object NotebookRepository {
    private val sp: SharedPreferences
        get() = ActivityManager.getInstance().getTopActivity()!!.applicationContext
            .getSharedPreferences("notebook", Context.MODE_PRIVATE)

    fun getAll(): MutableList<AppUtilsKt> =
        Gson().fromJson(sp.getString("notebooks", "[]"), object : TypeToken<MutableList<AppUtilsKt>>() {}.type)

    fun save(notebook: AppUtilsKt) {
        val all = getAll()
        val index = all.indexOfFirst { it.id == notebook.id }
        if (index >= 0) all[index] = notebook else all.add(notebook)
        sp.edit().putString("notebooks", Gson().toJson(all)).apply()
    }
}
