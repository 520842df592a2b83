/*
 * Captures the generic type List<StudyTask> so Gson parses the cached JSON array into StudyTask
 * objects.
 */
package com.white.news.study;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TaskListToken extends TypeToken<List<StudyTask>> {
}
