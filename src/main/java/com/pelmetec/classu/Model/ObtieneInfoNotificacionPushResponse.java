package com.pelmetec.classu.Model;

import java.io.Serializable;

/**
 * Answer of ObtieneInfoNotificacionPush; no file reads its fields yet.
 */
public class ObtieneInfoNotificacionPushResponse implements Serializable {
}
