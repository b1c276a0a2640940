/*
 * Passes the URI that launched this activity to the router and finishes right away, so it never
 * stays on screen.
 */
package cover.aheading.news.lezhi.scheme

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import me.bravanex.android.router.Router

class SchemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.build(intent?.data?.toString()).start(this)
        finish()
    }
}
