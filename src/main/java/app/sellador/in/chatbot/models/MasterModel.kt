/*
 * Gives a mutable ArrayList of MasterModelItem entries its own type, inheriting all list behavior.
 */
package app.sellador.`in`.chatbot.models

class MasterModel : ArrayList<MasterModelItem>()
