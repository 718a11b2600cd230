package com.dalmebex.odosl.wkskds.wappsw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sc.scan.yizhuan.R
import com.solritor.jsjsk.dkssl.PathImageAdapter
import java.net.URL

/**
 * 壁纸: the wallpapers the wallpaper server lists; a tap opens WallpaperSetActivity.
 */
class ThirdTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_third_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = PathImageAdapter(requireContext())
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_wallpaper)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            WallpaperSetActivity.start(requireContext(), adapter.getItem(position))
        }
        // The server's address: 127.0.0.1 on the port that the setting "wallpaper.port" gives.
        val host = "http://127.0.0.1:" + System.getProperty("wallpaper.port") + "/"
        Thread {
            try {
                val urls = URL(host).readText().lines().filter { it.isNotEmpty() }.map { host + it }
                activity?.runOnUiThread { adapter.setList(urls) }
            } catch (e: Exception) {
                // No server: the list stays empty.
            }
        }.start()
    }
}
