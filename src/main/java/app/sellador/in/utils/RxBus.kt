package app.sellador.`in`.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    /**
     * Subscribers receive only events published after they subscribe. Nothing is replayed.
     */
    private val publisher = PublishSubject.create<Any>()

    /**
     * Call this to publish event to the stream
     *
     * @param event Event to send.
     */
    fun publish(event: Any) {
        publisher.onNext(event)
    }

    /**
     * Call this to listen for posted [Object].
     *
     * @param eventType Class of the object to listen to.
     * @param <T>  Type of the object to listen to.
     */
    fun <T> listen(eventType: Class<T>): Observable<T> {
        // ofType uses an instance check, so subclasses of eventType are delivered too.
        return publisher.ofType(eventType)
    }
}
