package app.sellador.server

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.font.PDType0Font
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

/**
 * The export calls: `DashboardExcelApi` answers a real .xlsx of one card's rows, made by the sheet maker that the
 * dashboard number registers here; `DashboardPdfApi` answers a real PDF of the posted picture under the heading
 * fields.
 */
object Exports {
    /** Sheet makers by dashboard number (1 Today, 2 CEO, 3 CFO, 4 Sales, ...): request and card number to a sheet. */
    val sheets = HashMap<Int, (Request, Int) -> Sheet?>()

    const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    fun register(server: StandInServer) {
        server.on("DashboardExcelApi") { r ->
            refusal(server, r)?.let { return@on it }
            val dashboard = r.text("dashboard").toIntOrNull()
            val card = r.text("cardName").toIntOrNull()
            val sheet = if (dashboard == null || card == null) null else sheets[dashboard]?.invoke(r, card)
            if (sheet == null) envelope(null, "No export for dashboard ${r.text("dashboard")} card ${r.text("cardName")}")
            else FileAnswer(xlsx(sheet, companyName(server.data, r), r.text("Year")), XLSX)
        }
        server.on("DashboardPdfApi") { r -> refusal(server, r) ?: FileAnswer(pdf(r), "application/pdf") }
    }

    /** The company's name where the companies file has it, else its number. */
    private fun companyName(data: ServerData, r: Request): String {
        val id = Books.of(data, r.value("CompanyId")).companyId
        return runCatching { data.rows("companies").firstOrNull { it.int("companyId") == id }?.text("companyName") }
            .getOrNull() ?: "Company $id"
    }

    fun xlsx(sheet: Sheet, company: String, year: String): ByteArray = XSSFWorkbook().use { book ->
        val bold = book.createCellStyle().apply { setFont(book.createFont().apply { bold = true }) }
        val page = book.createSheet(sheet.title.replace(Regex("""[\[\]:*?/\\]"""), " ").take(31))
        val rows = listOf(listOf<Any?>(sheet.title), listOf<Any?>(company), listOf<Any?>("Year", year), emptyList()) + sheet.rows
        rows.forEachIndexed { i, values ->
            val row = page.createRow(i)
            values.forEachIndexed { j, value ->
                val cell = row.createCell(j)
                when (value) {
                    is Number -> cell.setCellValue(value.toDouble())
                    null -> cell.setBlank()
                    else -> cell.setCellValue(value.toString())
                }
                if (i == 0) cell.cellStyle = bold
            }
        }
        (0 until (rows.maxOfOrNull { it.size } ?: 1)).forEach { page.setColumnWidth(it, 22 * 256) }
        ByteArrayOutputStream().also { book.write(it) }.toByteArray()
    }

    /** An A4 PDF: the heading fields, then the picture scaled to the page width and carried over as many pages as it needs. */
    fun pdf(r: Request): ByteArray = PDDocument().use { doc ->
        val font: PDFont = File("src/main/res/font/ubuntu.ttf").takeIf { it.exists() }?.let { PDType0Font.load(doc, it) }
            ?: PDType1Font.HELVETICA
        val years = r.text("Year").split(',')
        val heading = listOf(
            r.text("CompanyName"),
            r.text("DashboardName").replace(Regex("(?<=\\S)(?=Dashboard)"), " "),
            "Year: ${years[0]}" + (years.getOrNull(1)?.let { " (compared with $it)" } ?: ""),
            "Last sync: ${r.text("LastSync")}",
            "Currency: ${r.text("Currency")}"
        )
        val picture = runCatching {
            PDImageXObject.createFromByteArray(doc, Base64.getMimeDecoder().decode(r.text("base64String")), "dashboard")
        }.getOrNull()
        val box = PDRectangle.A4
        val margin = 36f
        val width = box.width - 2 * margin
        var page = PDPage(box).also { doc.addPage(it) }
        var out = PDPageContentStream(doc, page)
        var y = box.height - margin
        heading.forEachIndexed { i, line ->
            val size = if (i == 0) 16f else 11f
            y -= size + 6
            out.beginText(); out.setFont(font, size); out.newLineAtOffset(margin, y); out.showText(printable(font, line)); out.endText()
        }
        y -= 12
        if (picture == null) {
            out.beginText(); out.setFont(font, 11f); out.newLineAtOffset(margin, y - 11); out.showText("No picture was sent."); out.endText()
        } else {
            val height = picture.height * width / picture.width
            var shown = 0f
            while (shown < height) {
                val room = y - margin
                out.saveGraphicsState()
                out.addRect(margin, margin, width, room); out.clip()
                // The picture's top still to show sits at the top of the room.
                out.drawImage(picture, margin, y - height + shown, width, height)
                out.restoreGraphicsState()
                shown += room
                if (shown < height) {
                    out.close()
                    page = PDPage(box).also { doc.addPage(it) }
                    out = PDPageContentStream(doc, page)
                    y = box.height - margin
                }
            }
        }
        out.close()
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }

    /** The text with the characters the font cannot show replaced. */
    private fun printable(font: PDFont, text: String): String = text.map { c ->
        if (runCatching { font.encode(c.toString()) }.isSuccess) c else '?'
    }.joinToString("")
}
