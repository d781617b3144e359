/*
 * Shows tooltip text in an AlertDialog styled with R.style.AlertDialogCustom, and wraps a TextView
 * in padded frames as a builder's content. showToolTip inflates its own layout, converts the
 * message from HTML and shows the dialog itself. setTextView only sets up the builder it is given
 * and returns it, so the caller must show that builder.
 */
package app.sellador.`in`.tooltips

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sellador.`in`.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_tooltip_dialog.view.*

class ToolTip @Inject constructor(private val context: Context) {

    val mContext: Context = context

    // Converts dp to pixels with the system display density and truncates toward zero: 15 dp at
    // density 2.75 gives 41.25, returned as 41.
    private fun getToPx(dp: Float): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun showToolTip(view: View, message: String, title: String) {
        val inflater =
            view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val mView = inflater.inflate(R.layout.view_tooltip_dialog, null)

        // A plain newline is only whitespace to an HTML parser, so each one becomes <br>: "a\n\nb"
        // turns into "a<br><br>b", which leaves a blank line between the parts.
        val htmlMessage = message.replace("\n", "<br>")
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
            mView.tv_itemName.text =
                Html.fromHtml(htmlMessage, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            mView.tv_itemName.text =  Html.fromHtml(htmlMessage);
        }

        val builder = AlertDialog.Builder(mView.context, R.style.AlertDialogCustom)
        builder.setView(mView)
        builder.show()

    }

    fun setTextView(
        builder: AlertDialog.Builder,
        textView: TextView,
        view: View
    ): AlertDialog.Builder {
        val container = FrameLayout(view.context)
        container.addView(textView)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Top and bottom margins are 15 dp converted to pixels, while left and right use 48
        // directly as a pixel count.
        layoutParams.topMargin = getToPx(30f / 2)
        layoutParams.bottomMargin = getToPx(30f / 2)
        layoutParams.rightMargin = (48f).toInt()
        layoutParams.leftMargin = (48f).toInt()
        container.layoutParams = layoutParams
        val alertDialogContainer = FrameLayout(builder.context)
        alertDialogContainer.addView(container)
        builder.setView(alertDialogContainer)
        return builder
    }
}
