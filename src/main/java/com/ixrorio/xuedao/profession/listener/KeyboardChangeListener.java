package com.ixrorio.xuedao.profession.listener;

/**
 * Soft-keyboard listener type; QuestionNotesActivity only declares a field of it.
 */
public class KeyboardChangeListener {
}
