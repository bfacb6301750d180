/*
 * Process-wide event bus keyed by tag. observe creates a new subject and appends it to the tag's
 * list, post sends a value to every subject under that tag, and unregister removes one subject and
 * drops the tag once its list is empty. Callers must keep the returned observable and pass it back
 * to unregister; otherwise it stays in the map and keeps receiving posts.
 */
package com.callatro.lib.common.bus;

import android.support.annotation.NonNull;

import b.e_2;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description:消息总线，使用ConcurrentHashMap保存各tag下的事件源，注册和反注册都需要手动调用
 */
public class RxBus {

  /**
   * Each tag maps to a CopyOnWriteArrayList, so post iterates a snapshot while other threads add
   * or remove subjects.
   */
  private ConcurrentHashMap<Object, List<b.h.d>> subjects = new ConcurrentHashMap<>();
  private static volatile RxBus instance;

  /**
   * Double-checked locking on a volatile field creates a single instance even when the first calls
   * arrive concurrently.
   */
  public static RxBus getInstance() {
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  private RxBus() {
  }

  /**
   * 注册事件源
   *
   * @param tag tag 注册标记，同一tag下可注册多个事件源，不再使用时需调用unregister取消。
   */
  public <T> e_2<T> observe(@NonNull Object tag) {
    List<b.h.d> subjectList = subjects.get(tag);
    if (null == subjectList) {
      List<b.h.d> created = new CopyOnWriteArrayList<>();
      // putIfAbsent settles a race between two first observers of a tag: the loser gets the
      // winner's list back and adds to it, so neither subject is lost.
      subjectList = subjects.putIfAbsent(tag, created);
      if (null == subjectList) {
        subjectList = created;
      }
    }
    b.h.b_2<T> subject = b.h.b_2.j();
    subjectList.add(subject);
    return subject;
  }

  /**
   * @param tag tag 取消 同一tag下的监听同一类型
   * @param observable observable 监听事件源
   */
  public RxBus unregister(@NonNull Object tag, @NonNull e_2<?> observable) {
    // A null observable leaves the map unchanged; like every path here it returns the singleton
    // for chaining.
    if (observable == null) {
      return getInstance();
    }
    List<b.h.d> subjects = this.subjects.get(tag);
    if (null != subjects) {
      subjects.remove((b.h.d) observable);
      // An emptied tag is removed, so a later post finds no entry for it.
      if (isNullOrEmpty(subjects)) {
        this.subjects.remove(tag);
      }
    }

    return getInstance();
  }

  /**
   * 发送事件，给tag key
   *
   * @param content content 发送事件　
   */
  public void post(@NonNull Object tag, @NonNull Object content) {
    List<b.h.d> subjects = this.subjects.get(tag);
    // Posting to a tag nobody observes does nothing; otherwise each subject receives the value in
    // registration order.
    if (!isNullOrEmpty(subjects)) {
      try {
        for (b.h.d subject : subjects) {
          subject.onNext(content);
        }
      } catch (ConcurrentModificationException exception) {
        exception.printStackTrace();
        com.f.a.f.a(exception, "RxBus -----post error : ");
      }
    }
  }

  public static boolean isNullOrEmpty(Collection<b.h.d> collection) {
    return collection == null || collection.isEmpty();
  }
}
