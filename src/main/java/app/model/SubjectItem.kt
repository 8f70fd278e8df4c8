/*
 * One entry of the subject 2 and 3 pages: an icon, a title and a short hint.
 */
package app.model

data class SubjectItem(
    val icon: Int,
    val title: String,
    val desc: String
)
