package com.selrelio.model;

public class GroupTalkParticipant {
}
