package app.defaults

/** Posted on the event bus after a vaccine record, plan or add changes, so the vaccine pages and the home notice reload. */
class VaccineChangedEvent
