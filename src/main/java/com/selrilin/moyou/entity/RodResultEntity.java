package com.selrilin.moyou.entity;

/**
 * A reply of a ride-sharing post (list of getRideReplyList); same keys as TopicReplyEntity.
 */
public class RodResultEntity extends TopicReplyEntity {
}
