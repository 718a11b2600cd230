/*
 * Home screen that binds click handlers and starts the scan flow. Four feature views call
 * openContent with a fixed contentType, which starts CameraScanActivity for a result under request
 * code 700. When that activity returns result code 701 with a "photos" Parcelable,
 * onActivityResult forwards it to PhotoEditActivity. The SpUtils flag "isFirst" is set to true
 * when a scan starts and set back to false only on that 700/701 return. Other views open the
 * filing lookup page, feedback, settings or, once checkPermission calls back, PhotoListActivity.
 */
package com.braleria.app.ui.edit

import android.content.Intent
import android.text.Html
import android.widget.TextView
import com.pellenex.fjskks.fpskkd.Photo
import com.dalmebex.odosl.wkskds.camera.CameraScanActivity
import com.solmevio.module.ui.search.FeedbackActivity
import com.solmevio.module.ui.search.SettingsActivity
import com.dalmebex.odosl.wkskds.nakkkw.BaseFragment
import com.sc.scan.yizhuan.R
import app.base.common.utils.ClickUtils
import app.base.common.utils.SpUtils
import app.base.common.utils.StatusBarHelper
import app.util.image.checkPermission
import app.util.image.getStoragePermissions
import common.web.kit.tools.browser.ToastUtils
import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : BaseFragment() {

    // 请求码 700、结果码 701 时，返回数据中携带 photos
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so any other result, such as a cancelled scan, leaves "isFirst"
        // true and opens no editor.
        if (requestCode == 700 && resultCode == 701) {
            SpUtils.put("isFirst", false)

            if (data != null) {
                // The extra is forwarded unchanged, so a missing "photos" entry still opens
                // PhotoEditActivity, just with a null Photo.
                val photo = data.getParcelableExtra<Photo>("photos")

                var intent = Intent(requireActivity(), PhotoEditActivity::class.java)
                intent.putExtra("photos", photo)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // 数据初始化（按需）
    }

    // 导航到 CameraScanActivity 并传递 contentType

    fun openContent(contentType: Int) {
        // The flag is set before launching so the 700/701 branch in onActivityResult is the only
        // place that clears it.
        SpUtils.put("isFirst", true)
        val intent = Intent(requireContext(), CameraScanActivity::class.java)
        intent.putExtra("contentType", contentType)
        // Request code 700 must stay in sync with the check in onActivityResult, or results from
        // this scan are ignored.
        startActivityForResult(intent, 700)
    }

    override fun initView() {
        StatusBarHelper.setTitleBar(requireActivity(), requireView().findViewById(R.id.ly_top))
        SpUtils.put("isFirstHome",true)

        val filingNumber = requireView().findViewById<TextView>(R.id.tv_bah)
        // The u tag makes the filing text render underlined so it reads as a tappable link.
        filingNumber.text = Html.fromHtml("<u>浙ICP备2000000000号-1A</u>")

        ClickUtils.bind(filingNumber,  object : ClickUtils.OnClickListener {
            override fun onClick() {
                ToastUtils.openWebPage(
                    requireActivity(),
                    "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                    "备案号查询",
                    1
                );
            }
        })

         ClickUtils.bind(requireView().findViewById(R.id.tv_report),object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivity(
                    Intent(requireActivity(), FeedbackActivity::class.java)
                        .putExtra("title","投诉举报")
                )
            }
        })

        ClickUtils.bind(requireView().findViewById(R.id.tv_setting), object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivity(
                    Intent(requireActivity(), SettingsActivity::class.java)
                )
            }
        })

///////////主要功能

        ClickUtils.bind(requireView().findViewById(R.id.iv_hjsb), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Each feature view maps to one contentType: tapping iv_hjsb calls openContent(2),
                // so CameraScanActivity receives contentType = 2.
                openContent(2)
            }
        })
        ClickUtils.bind(requireView().findViewById(R.id.iv_yyzz), object : ClickUtils.OnClickListener {
            override fun onClick() {
                openContent(5)
            }
        })
        ClickUtils.bind(requireView().findViewById(R.id.iv_dbsb), object : ClickUtils.OnClickListener {
            override fun onClick() {
                openContent(8)
            }
        })
        ClickUtils.bind(requireView().findViewById(R.id.tv_tjsy), object : ClickUtils.OnClickListener {
            override fun onClick() {
                openContent(9)
            }
        })
        ClickUtils.bind(requireView().findViewById(R.id.tv_gszh), object : ClickUtils.OnClickListener {
            override fun onClick() {
                    // The photo list is started only from the callback lambda, so it opens only
                    // when checkPermission invokes that lambda.
                    checkPermission(
                        requireActivity(),
                        getStoragePermissions(),
                        5
                    ) {
                        // An empty extras array starts PhotoListActivity with no extras.
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            PhotoListActivity::class.java,
                            emptyArray()
                        )
                    }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
