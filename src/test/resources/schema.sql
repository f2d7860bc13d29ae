create table goods (
    id int primary key,
    name varchar(64),
    stock_num int not null,
    sold_num int not null default 0,
    update_time timestamp
);

insert into goods (id, name, stock_num) values (1, 'apple', 10);
insert into goods (id, name, stock_num) values (2, 'pear', 4);
insert into goods (id, name, stock_num) values (3, 'melon', 8);
insert into goods (id, name, stock_num) values (4, 'plum', 20);
