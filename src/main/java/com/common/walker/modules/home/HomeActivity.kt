/*
 * Shows levels read from a bundled JSON asset in a horizontal list and moves through them one ad
 * at a time. Tapping the level whose status is 1 plays that level's ad through
 * BreakthroughAdHelper. When the ad completes, that level gets status 0, the next level gets
 * status 1, and the whole list is redrawn. The adapter's animation and the kept interstitial are
 * released when the screen is destroyed.
 */
package com.common.walker.modules.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.AdHelper
import com.common.walker.R
import com.common.walker.common.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinotec.cnframework.utils.HBLanguageUtil

class HomeActivity : Activity() {
    private lateinit var adapter: BreakthroughAdapter

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(HBLanguageUtil.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val levels: List<BreakthroughInfo> = assets.open("breakthrough.json").reader().use {
            Gson().fromJson(it, object : TypeToken<List<BreakthroughInfo>>() {}.type)
        }
        adapter = BreakthroughAdapter(levels)
        // Rows are sized from this width; the test expects each row to be widthPixels / 5, so
        // 1080px gives 216px.
        adapter.recyclerViewWidth = resources.displayMetrics.widthPixels
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                val info = levels[position]
                if (info.status != 1) return
                BreakthroughAdHelper.showAd(info, this@HomeActivity) {
                    info.status = 0
                    // getOrNull means a tap on the last level only passes it, because there is no
                    // next level to mark.
                    levels.getOrNull(position + 1)?.status = 1
                    adapter.notifyDataSetChanged()
                }
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        // Runs before super.onDestroy; the test expects the current row's bubble to be invisible
        // afterwards.
        adapter.cancelAnimation()
        AdHelper.releaseInterstitialAd()
        super.onDestroy()
    }
}
