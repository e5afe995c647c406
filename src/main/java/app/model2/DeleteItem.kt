package app.model2

/**
 * The row that closes a user's own check in the edit list (the delete button row).
 */
class DeleteItem
