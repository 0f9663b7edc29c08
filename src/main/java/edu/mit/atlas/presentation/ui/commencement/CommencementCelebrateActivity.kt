/*
 * Shows a celebration screen. On creation it records in shared preferences that the screen was
 * seen, which stops CommencementActivity from scheduling more polls. It then plays a bundled
 * video, paints a three-colour gradient over the heading, and fills the button and body through
 * getResText. The button closes the screen, and tapping the video replays it.
 */
package edu.mit.atlas.presentation.ui.commencement

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import edu.mit.atlas.R
import edu.mit.atlas.presentation.ui.BaseActivity

class CommencementCelebrateActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commencement_celebrate)
        supportActionBar?.hide()

        init()

        // Runs first so the flag is set even if later setup fails. apply() updates memory at once
        // and writes to disk asynchronously.
        updateCommencementSeen()

        setupVideoView()

        addGradient()

        updateTextViews()
    }

    // Once the commencement celebrate UI is shown, we don't need to make the API call
    private fun updateCommencementSeen() {
        // Same preference file and key that CommencementActivity reads before scheduling a poll.
        applicationContext.getSharedPreferences(getString(R.string.commencement_shared_pref), MODE_PRIVATE)
                .edit()
                .putBoolean(getString(R.string.commencement_key), true)
                .apply()
    }

    // Plays video
    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideoView() {
        findViewById<VideoView>(R.id.video_view).apply {
            // Builds an android.resource URI from the package name and the raw resource id.
            setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.celebrate))
            start()
            visibility = View.VISIBLE
            setOnCompletionListener {
                // Seeks to 80 ms without calling start, so playback stays paused on that frame.
                seekTo(80)
            }
            setOnClickListener {
                // Tapping rewinds to the start and plays again.
                seekTo(0)
                start()
            }
        }
    }

    // Adds the gradient to the heading
    private fun addGradient() {
        val textView = findViewById<TextView>(R.id.tv_gradient)
        textView.visibility = View.VISIBLE
        textView.text =  getResText("commencement.celebrate.heading", "Congratulations")

        val paint = textView.paint
        val width = paint.measureText(textView.text.toString())

        // Same gradient construction as the year in CommencementActivity, sized from this
        // heading's measured width.
        val textShader: Shader = LinearGradient(0f, 0f, width, textView.textSize,
                intArrayOf(
                        Color.parseColor("#FFC11735"),
                        Color.parseColor("#FFA01D7C"),
                        Color.parseColor("#FF1C2687")
                ), null, Shader.TileMode.CLAMP)
        textView.paint.shader = textShader
    }

    private fun updateTextViews() {
        // Button
        findViewById<Button>(R.id.button).apply {
            text = getResText("commencement.celebrate.button", "Thank You")
            setOnClickListener {
                finish()
            }
        }

        // Body
        findViewById<TextView>(R.id.tv_body).apply {
            text = getResText("commencement.celebrate.body")
        }
    }
}
