package com.brinoto.adapter.row;

/**
 * Empty class that declares no fields or methods.
 */
class CommentRowMoreAdapter$1 {
}
