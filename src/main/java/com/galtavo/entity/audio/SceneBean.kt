/*
 * Serializable pair of a scene code and a display name, compared by both values.
 */
package com.galtavo.entity.audio

import java.io.Serializable

data class SceneBean(val sceneCode: String, val sceneName: String) : Serializable
